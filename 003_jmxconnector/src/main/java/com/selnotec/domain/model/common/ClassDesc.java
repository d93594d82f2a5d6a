/*
 * Holds a class name; withClassName sets it and returns the same instance so calls can be chained.
 */
package com.selnotec.domain.model.common;

/**
 * A class desc.
 */
public class ClassDesc
{
  private String className;

  public String getClassName()
  {
    return className;
  }

  public ClassDesc withClassName( String className )
  {
    this.className = className;
    return this;
  }
}
