package com.selnotec.domain.model.common;

/**
 * An expression validation operation result.
 */
public class ExpressionValidationOperationResult
{

}
