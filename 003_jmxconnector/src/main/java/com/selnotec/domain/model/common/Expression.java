package com.selnotec.domain.model.common;

/**
 * An expression, held as its text.
 */
public class Expression
{
  private String text;

  public String getText()
  {
    return text;
  }

  public Expression withText( String text )
  {
    this.text = text;
    return this;
  }
}
