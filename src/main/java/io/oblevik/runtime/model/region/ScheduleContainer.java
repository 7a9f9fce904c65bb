/*
 * Keeps at most one schedule per region code in a hash map, and adding under an existing region
 * replaces the earlier schedule.
 */
package io.oblevik.runtime.model.region;

import io.oblevik.runtime.model.Schedule;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class ScheduleContainer {
    private Map<String, Schedule> regionToScheduleMapping = new HashMap<>();

    public Optional<Schedule> getSchedule(String region) {
        // An unknown region gives an empty Optional, not null.
        return Optional.ofNullable(regionToScheduleMapping.get(region));
    }

    public Collection<Schedule> getSchedules() {
        // Returns the map's live values view, so later adds show through it, and its order is
        // unspecified.
        return regionToScheduleMapping.values();
    }

    public void add(String region, Schedule schedule) {
        regionToScheduleMapping.put(region, schedule);
    }
}
