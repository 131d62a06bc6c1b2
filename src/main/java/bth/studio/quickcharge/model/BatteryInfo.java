/*
 * A plain holder of six ints that is passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the fields in exactly the same order, or
 * values land in the wrong fields after the trip.
 */
package bth.studio.quickcharge.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One battery reading as BatteryService sends it under the extra "battery_info".
 */
public class BatteryInfo implements Parcelable {

    /**
     * Raw EXTRA_LEVEL; it becomes a percent only after dividing by scale.
     */
    public int level;
    public int scale;
    public int status;
    /**
     * Tenths of a degree Celsius, as the battery broadcast gives it.
     */
    public int temperature;
    /**
     * An estimate split into hours and minutes, worked out in BatteryService.toBatteryInfo.
     */
    public int remainingHours;
    public int remainingMinutes;

    public BatteryInfo() {
    }

    protected BatteryInfo(Parcel in) {
        level = in.readInt();
        scale = in.readInt();
        status = in.readInt();
        temperature = in.readInt();
        remainingHours = in.readInt();
        remainingMinutes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(scale);
        dest.writeInt(status);
        dest.writeInt(temperature);
        dest.writeInt(remainingHours);
        dest.writeInt(remainingMinutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the object through this public static field, which must be named CREATOR.
     */
    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };
}
