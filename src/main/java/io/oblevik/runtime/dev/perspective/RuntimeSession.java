/*
 * Holds one user's session record and the elements added to it. Elements are kept both in
 * insertion order and in a map from element code to an array of elements. addElement updates both
 * structures together, and findElements reads only the map, so looking up by code needs no scan of
 * the list.
 */
package io.oblevik.runtime.dev.perspective;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

/**
 * Runtime session with its changed elements, grouped by element code
 *
 */
@ToString(exclude = {"elements", "codeGroups"})
public class RuntimeSession {
  
  // One shared empty result, so a code with no elements yields an empty array rather than null.
  private final static RuntimeSessionElement[] EMPTY_GROUP = new RuntimeSessionElement[0];

  @Getter
  private final int id;

  @Getter
  private final String user;

  @Getter
  private final Date lastupdate;
  
  @Getter
  private final RuntimeSessionStatus status;

  @Getter
  private final List<RuntimeSessionElement> elements = new ArrayList<>();

  // Each array keeps its elements in the order they were added for that code.
  private final Map<String, RuntimeSessionElement[]> codeGroups = new HashMap<>();

  public RuntimeSession(final int id, final String user, final Date lastupdate, RuntimeSessionStatus status) {
    this.id = id;
    this.user = user;
    this.lastupdate = lastupdate;
    this.status = status;
  }

  public RuntimeSessionElement[] findElements(final String code) {
    final RuntimeSessionElement[] group = codeGroups.get(code);
    
    return group != null ? group : EMPTY_GROUP;
  }
  
  

  public void addElement(final RuntimeSessionElement element) {
    elements.add(element);

    final String code = element.getElementCode();
    RuntimeSessionElement[] group = codeGroups.get(code);

    if (group == null) { // simple case
      codeGroups.put(code, new RuntimeSessionElement[]{element});
    } else {

      // The group grows by copying into a new array one slot longer, so an array already returned
      // by findElements is not changed. For example, a group of 2 becomes a new array of 3 with
      // the new element last.
      final RuntimeSessionElement[] aux = new RuntimeSessionElement[group.length + 1];
      System.arraycopy(group, 0, aux, 0, group.length);

      aux[group.length] = element;
      
      codeGroups.put(code, aux);

    }

  }

  
}
