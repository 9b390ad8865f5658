package app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place in one language: an attraction, a favourite, a search result or a point of a route.
 */
public class Place implements Parcelable {
    public int id;
    public Integer uid;
    public String name;
    public double lat;
    public double lng;
    public String icon;
    public String lang;
    public Integer rating;
    public boolean isFavorite;
    public int tid;
    public String desc;

    public Place() {
    }

    public Place(Parcel in) {
        id = in.readInt();
        uid = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        icon = in.readString();
        lang = in.readString();
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        isFavorite = in.readInt() != 0;
        tid = in.readInt();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeValue(uid);
        out.writeString(name);
        out.writeDouble(lat);
        out.writeDouble(lng);
        out.writeString(icon);
        out.writeString(lang);
        out.writeValue(rating);
        out.writeInt(isFavorite ? 1 : 0);
        out.writeInt(tid);
        out.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
