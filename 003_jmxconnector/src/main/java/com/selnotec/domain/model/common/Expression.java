package com.selnotec.domain.model.common;

/**
 * An expression.
 */
public class Expression
{

}
