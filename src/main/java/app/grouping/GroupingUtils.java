/*
 * Groups entities by their BaseEntity key into a LinkedHashMap of lists. Keys keep first-seen
 * order, and entities keep input order within each group.
 */
package app.grouping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.entity.BaseEntity;

public abstract class GroupingUtils {
   public static final LinkedHashMap groupByKey(List entities) {
      LinkedHashMap grouped = new LinkedHashMap();

      for (Object entity : entities) {
         // Every element must be a BaseEntity, or the cast throws ClassCastException; keys match
         // through their equals and hashCode.
         BaseModel key = ((BaseEntity) entity).getKey();
         List group = (List) grouped.get(key);
         if (group == null) {
            group = new ArrayList();
            grouped.put(key, group);
         }
         group.add(entity);
      }

      return grouped;
   }
}
