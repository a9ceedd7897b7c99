package com.pellevia.Core.Generic;

import com.pellevia.Core.Model.Salat;

import java.util.Arrays;
import java.util.List;

/**
 * The five prayers of one day, in order: sobh, dohr, asr, maghrib, icha.
 */
public class DaySchedule {

    private final List<Salat> salats;

    public DaySchedule(Salat... salats) {
        this.salats = Arrays.asList(salats);
    }

    public List<Salat> getSalats() {
        return salats;
    }
}
