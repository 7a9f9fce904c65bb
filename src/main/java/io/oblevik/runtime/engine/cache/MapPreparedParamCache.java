package io.oblevik.runtime.engine.cache;

import io.oblevik.runtime.engine.core.prepared.PreparedParamCache;
import io.oblevik.runtime.engine.core.prepared.PreparedParameter;
import io.oblevik.runtime.model.Parameter;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache implementation based on HashMap with enhancement to support invalidate 
 * operation specific to cached prepared parameters
 *
 */
public class MapPreparedParamCache extends MapCache<PreparedParameter> implements PreparedParamCache {
 
  private static final Logger log = LoggerFactory.getLogger(MapPreparedParamCache.class);

  @Override
  public void invalidate(int pid) {
    
    // Entries are removed through the iterator, so the map can shrink during the scan without a
    // ConcurrentModificationException.
    Iterator<Map.Entry<String, PreparedParameter>> it = cache.entrySet().iterator();
    
    while( it.hasNext() ) {
      Map.Entry<String, PreparedParameter> entry = it.next();
      
      PreparedParameter pp = entry.getValue();
      // Metadata may be null; the slave check below guards against that.
      Parameter p = (Parameter)pp.getMetadata();
      
      // clear parameter cached by its id
      if (pp.getId() == pid) {
        // Continue prevents a second remove call on an entry that also matches the slave rule.
        log.debug("removing pp by pid: {}", pp);
        it.remove();
        continue;
      }
      
      // clear slave parameter whose master id matches
      if (p != null && p.isSlave() && p.getMid() == pid) {
        // Slaves whose master id is pid are dropped whatever their own id.
        log.debug("removing pp by mid: {}", pp);
        it.remove();
      }
      
    }
  }

}
