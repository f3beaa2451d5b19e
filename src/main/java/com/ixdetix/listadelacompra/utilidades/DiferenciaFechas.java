/*
 * Counts calendar months from t1 to t2. Android 8 and later use java.time in the device time zone,
 * where days matter. Older versions use Calendar year and month fields only, so Jan 31 to Feb 1
 * gives 0 on the first path and 1 on the second.
 */
package com.ixdetix.listadelacompra.utilidades;

import android.os.Build;

import java.time.Instant;
import java.time.Period;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

public class DiferenciaFechas {

    public static int devolverDiferenciaFechas (Date t1, Date t2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Period diferencia = Period.between(
                    Instant.ofEpochMilli(t1.getTime()).atZone(ZoneId.systemDefault()).toLocalDate(),
                    Instant.ofEpochMilli(t2.getTime()).atZone(ZoneId.systemDefault()).toLocalDate()
            );
            // Leftover days are dropped, so 1 year 2 months 20 days gives 14.
            return (diferencia.getYears() * 12) + diferencia.getMonths();
        }
        else {
            // código para versiones anteriores a Android 8
            int months, total, year, y, m;
            Calendar t1Cal = Calendar.getInstance();
            t1Cal.setTime(t1);
            Calendar t2Cal = Calendar.getInstance();
            t2Cal.setTime(t2);
            year = t1Cal.get(Calendar.YEAR);
            // In the same year this is the plain month difference, which is negative when t2 comes
            // first.
            if (year == t2Cal.get(Calendar.YEAR)) {
                total = t2Cal.get(Calendar.MONTH) - t1Cal.get(Calendar.MONTH);
            } else if (t1Cal.get(Calendar.MONTH) == t2Cal.get(Calendar.MONTH)) {
                total = (t2Cal.get(Calendar.YEAR) - t1Cal.get(Calendar.YEAR)) * 12;
            } else if (t1Cal.get(Calendar.MONTH) < t2Cal.get(Calendar.MONTH)) {
                // Calendar.MONTH is zero-based, but only differences are used here: Mar 2020 to
                // May 2021 gives 12 + 2 = 14.
                y = t2Cal.get(Calendar.YEAR) - t1Cal.get(Calendar.YEAR);
                m = t2Cal.get(Calendar.MONTH) - t1Cal.get(Calendar.MONTH);
                total = (y * 12) + m;
            } else {
                // t1's month is later than t2's: Nov 2020 (10) to Feb 2022 (1) gives (2-1)*12 +
                // (11-10) + (1+1) = 15.
                y = t2Cal.get(Calendar.YEAR) - t1Cal.get(Calendar.YEAR);
                y = (y - 1) * 12;
                m = 11 - t1Cal.get(Calendar.MONTH);
                months = t2Cal.get(Calendar.MONTH) + 1;
                total = y + m + months;
            }
            return total;

        }
    }

}
