/*
 * Computes sunrise and sunset times in epoch milliseconds for a given instant and location, plus
 * whether that instant is day or night, and stores all three in mutable fields that the caller
 * reads after calling calculate. It counts days from a fixed base, estimates solar transit and
 * declination, then uses the hour angle to tell polar cases from a normal day.
 */
package messaging;

public final class SolarCalculator {
    public static SolarCalculator INSTANCE = null;
    public long sunsetTime;
    public long sunriseTime;
    public int state; // 0 - day, 1 - night

    public final void calculate(long millisToday, double latitude, double longitude) {
        long base = 946728000000L;
        // Both times are set to -1 when the sun never crosses the threshold angle.
        long never = -1;
        // Dividing by 86400000 ms per day makes exactly one day past base equal 1.0.
        float daysSince = (millisToday - base) / 86400000f;

        float solarMeanAnomaly = 0.01720197f * daysSince + 6.24006f;
        double trueAnomaly = 0.00034906598739326 * Math.sin(2 * solarMeanAnomaly) + (0.03341960161924362 * Math.sin(solarMeanAnomaly) + solarMeanAnomaly);
        double eclipticLongitude = 5.236000106378924e-06 * Math.sin(3 * solarMeanAnomaly) + trueAnomaly + 1.796593063 + Math.PI;
        double solarTransit = 0.0053 * Math.sin(solarMeanAnomaly) + (Math.round(daysSince - 0.0009f - (-longitude / 360)) + 0.0009f + (-longitude / 360))
            - 0.0069 * Math.sin(2 * eclipticLongitude);
        double solarDeclination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797040939331));

        // Acos is only defined within [-1, 1], so values outside that range are handled before it.
        double hourAngle = (Math.sin(-0.10471975803375244) - Math.sin(0.01745329238474369 * latitude) * Math.sin(solarDeclination)) / (Math.cos(0.01745329238474369 * latitude) * Math.cos(solarDeclination));
        if (hourAngle >= 1) {
            // the sun stays below the twilight angle all day
            state = 1;
            sunsetTime = never;
            sunriseTime = never;
        } else if (hourAngle <= -1) {
            // the sun stays above the twilight angle all day
            state = 0;
            sunsetTime = never;
            sunriseTime = never;
        } else {
            // Converts the angle to a fraction of a day. For example, an acos result of pi/2 gives
            // 0.25, which is six hours either side of transit.
            hourAngle = (float) (Math.acos(hourAngle) / (2 * Math.PI));
            sunsetTime = base + Math.round((solarTransit + hourAngle) * 86400000);
            sunriseTime = base + Math.round((solarTransit - hourAngle) * 86400000);

            // Strict comparisons mean an instant exactly at sunrise or sunset counts as night.
            if (sunriseTime < millisToday && sunsetTime > millisToday)
                state = 0;
            else
                state = 1;
        }
    }
}
