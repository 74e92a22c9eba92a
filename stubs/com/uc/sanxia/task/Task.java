// Stand-in for the traffic scheduler SDK (com.uc.sanxia, "SanXia"): a unit of network work that the
// scheduler runs in its turn.
package com.uc.sanxia.task;

public interface Task extends Runnable {
}
