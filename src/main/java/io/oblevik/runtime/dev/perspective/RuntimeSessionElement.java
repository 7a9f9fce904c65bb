/*
 * Mutable bean describing one element changed in a runtime session: its type, code, ids, region,
 * version, profile and the operation applied. The boolean helpers classify the operation by
 * comparing it with the CREATE, UPDATE and DELETE constants.
 */
package io.oblevik.runtime.dev.perspective;

import io.oblevik.runtime.model.ElementType;

import lombok.Getter;
import lombok.Setter;

public class RuntimeSessionElement {

  @Getter
  @Setter
  private int id;

  @Getter
  @Setter
  private int sid;
  
  @Getter
  @Setter
  private ElementType elementType;
  
  @Getter
  @Setter
  private RuntimeSessionOperation operation;
  
  @Getter
  @Setter
  private String elementCode;
  
  @Getter
  @Setter
  private int elementId; 
  
  @Getter
  @Setter
  private int regionVersionId; 
  
  @Getter
  @Setter
  private String region;
  
  @Getter
  @Setter
  private String version;
  
  @Getter
  @Setter
  private String profileCode;

  
  public boolean isCreate() {
    return operation == RuntimeSessionOperation.CREATE;
  }
  
  public boolean isUpdate() {
    return operation == RuntimeSessionOperation.UPDATE;
  }
  
  public boolean isDelete() {
    return operation == RuntimeSessionOperation.DELETE;
  }

  /**
   * True for CREATE or UPDATE; when the operation is null, all four helpers return false.
   */
  public boolean isCreateOrUpdate() {
    return isCreate() || isUpdate();
  }

  @Override
  public String toString() {
    // The profile code, id and sid are left out of this string form.
    return "RSE["+elementCode+", eid="+elementId+", type="+elementType+", op="+operation+", rvid="+regionVersionId+", r/v="+region+'/'+version+']';
  }
  
  
}
