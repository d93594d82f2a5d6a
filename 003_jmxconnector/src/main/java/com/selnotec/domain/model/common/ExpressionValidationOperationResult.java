package com.selnotec.domain.model.common;

/**
 * The result of an expression validation: whether the expression is valid and, if not, why.
 */
public class ExpressionValidationOperationResult
{
  private Boolean valid;
  private String errorMessage;

  public Boolean getValid()
  {
    return valid;
  }

  public void setValid( Boolean valid )
  {
    this.valid = valid;
  }

  public ExpressionValidationOperationResult withValid( Boolean valid )
  {
    this.valid = valid;
    return this;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  public void setErrorMessage( String errorMessage )
  {
    this.errorMessage = errorMessage;
  }

  public ExpressionValidationOperationResult withErrorMessage( String errorMessage )
  {
    this.errorMessage = errorMessage;
    return this;
  }
}
