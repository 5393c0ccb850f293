/*
 * Estimates sunrise and sunset in epoch milliseconds for a given time and coordinates, and whether
 * the sun is currently down. computeTimes works in days since the J2000 epoch. It derives an
 * anomaly and a solar longitude, finds the solar transit nearest that day for the longitude, then
 * the declination and the hour-angle cosine at the latitude. Results go into the public fields
 * instead of being returned, so callers read them after each call.
 */
package unnamed;

/** Computes sunrise/sunset for a day and location (low-precision algorithm). */
public final class SunTimes {
    private static final long MS_PER_DAY = 86_400_000L;
    private static final long J2000_MS = 946_728_000_000L; // 2000-01-01T12:00:00Z

    /** Shared instance. */
    public static SunTimes instance;

    /**
     * Both times are -1 when the sun neither rises nor sets that day.
     */
    public long sunsetMillis;
    public long sunriseMillis;
    public boolean hasSunEvent; // true at night, including polar night

    public final void computeTimes(long now, double lat, double lng) {
        float daysSinceJ2000 = (now - J2000_MS) / (float) MS_PER_DAY;
        float meanAnomaly = 0.01720197F * daysSinceJ2000 + 6.24006F;
        double center = Math.sin(meanAnomaly) * 0.03341960161924362 + meanAnomaly;
        double center2 = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center;
        double lSun = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center2 + 1.796593063 + Math.PI;

        double lngFraction = -lng / 360.0;
        // Rounds to a whole transit day at this longitude, so the computed times belong to the day
        // nearest now.
        double transitIdx = Math.round(daysSinceJ2000 - 0.0009F - lngFraction) + 0.0009F + lngFraction;
        double solarNoon = Math.sin(meanAnomaly) * 0.0053 + transitIdx;
        double solarNoonFrac = Math.sin(2.0 * lSun) * -0.0069 + solarNoon;

        double sinLSun = Math.sin(lSun);
        double dec = Math.asin(Math.sin(0.4092797040939331) * sinLSun);
        double latRad = 0.01745329238474369 * lat;
        double sinAlt = Math.sin(-0.10471975803375244);
        double sinLat = Math.sin(latRad);
        double numerator = sinAlt - Math.sin(dec) * sinLat;
        double cosLat = Math.cos(latRad);
        // hourAngleCos = (sinAlt - sinLat*sinDec) / (cosLat*cosDec)
        double cosH = numerator / (Math.cos(dec) * cosLat);

        // A cosine outside [-1, 1] has no hour angle. At 1 or above, the sun stays down and the
        // day counts as night; at -1 or below, it stays up. Both cases store -1 for the times.
        if (cosH >= 1.0) { // sun never rises
            hasSunEvent = true;
            sunsetMillis = -1L;
            sunriseMillis = -1L;
            return;
        }
        if (cosH <= -1.0) { // sun never sets
            hasSunEvent = false;
            sunsetMillis = -1L;
            sunriseMillis = -1L;
            return;
        }

        // Hour angle as a fraction of a full turn; sunrise and sunset fall that fraction of a day
        // either side of the transit.
        double hourFrac = (float) (Math.acos(cosH) / 6.283185307179586);
        sunsetMillis = Math.round((solarNoonFrac + hourFrac) * MS_PER_DAY) + J2000_MS;
        sunriseMillis = Math.round((solarNoonFrac - hourFrac) * MS_PER_DAY) + J2000_MS;
        // Example: a time after the computed sunrise and before the sunset gives false, and any
        // time outside that span gives true.
        if (sunriseMillis < now && sunsetMillis > now) {
            hasSunEvent = false; // between sunrise and sunset
            return;
        }
        hasSunEvent = true;
    }
}
