package io.oblevik.runtime.model;

/**
 * A region's schedule, kept per region by ScheduleContainer.
 */
public class Schedule {
}
