/*
 * Reports how many records a data synchronization inserted, updated and deleted. Each count is a
 * boxed Integer held as set, so it stays null until its setter runs, and nothing here adds or
 * checks the three.
 */
package com.selnotec.domain.model.system;

/**
 * A data synchronization result.
 */
public class DataSynchronizationResult
{
  private Integer insertedRecords;
  private Integer updatedRecords;
  private Integer deletedRecords;

  public Integer getInsertedRecords()
  {
    return insertedRecords;
  }

  public void setInsertedRecords( Integer insertedRecords )
  {
    this.insertedRecords = insertedRecords;
  }

  public Integer getUpdatedRecords()
  {
    return updatedRecords;
  }

  public void setUpdatedRecords( Integer updatedRecords )
  {
    this.updatedRecords = updatedRecords;
  }

  public Integer getDeletedRecords()
  {
    return deletedRecords;
  }

  public void setDeletedRecords( Integer deletedRecords )
  {
    this.deletedRecords = deletedRecords;
  }
}
