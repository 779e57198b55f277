/*
 * Orders tasks by ascending getPriority value, so a queue using it polls the lowest value first.
 */
package app.tasks;

import java.util.Comparator;

public final class PriorityComparator implements Comparator<PrioritizedTask> {
  @Override
  public int compare(PrioritizedTask t1, PrioritizedTask t2) {
    float p1 = t1.getPriority();
    float p2 = t2.getPriority();
    if (p1 == p2) {
      return 1;
    }
    else {
      return Float.compare(p1, p2);
    }
  }
}
