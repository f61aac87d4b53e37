/*
 * For each model type, it takes one served object from stubs/backend/data.json and sets isSelected
 * and isFavorite to true throughout. It parses the object with Gson, writes it to a Parcel and
 * reads it back through the type's CREATOR. The result must serialize to the same JSON Gson gives
 * for the unflagged object. So every served field must survive the parcel, the UI flags must not,
 * and the reader must consume exactly the bytes the writer wrote.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.model.MoviePackageModel;
import com.solrazo.royaltv.model.PackageModel;
import com.solrazo.royaltv.model.SeriesModel;
import com.solrazo.royaltv.model.SeriesRatingModel;

import java.io.FileReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Models as the server sends them (Gson, as Retrofit maps them) survive a Parcel; UI flags do not. */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {
    private final Gson gson = new Gson();

    /** The same JSON with "isSelected" and "isFavorite" set on every object, nested ones too. */
    private static JsonElement flagged(JsonElement e) {
        // A deep copy leaves the caller's element unflagged, which assertRoundTrip needs for its
        // plain baseline.
        JsonElement copy = e.deepCopy();
        mark(copy);
        return copy;
    }

    private static void mark(JsonElement e) {
        if (e.isJsonObject()) {
            // Children are marked first and the flags are added afterwards. Adding during this
            // loop would change the map being iterated, and the new primitives need no visit.
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                mark(field.getValue());
            }
            e.getAsJsonObject().addProperty("isSelected", true);
            e.getAsJsonObject().addProperty("isFavorite", true);
        } else if (e.isJsonArray()) {
            // Each array element is marked in turn; primitives are left as they are.
            e.getAsJsonArray().forEach(ModelParcelTest::mark);
        }
    }

    private <T extends Parcelable> void assertRoundTrip(JsonElement json, Class<T> type, Parcelable.Creator<T> creator) {
        T sent = gson.fromJson(flagged(json), type);
        // The baseline is Gson's own round trip of the unflagged object. Comparing JSON strings
        // needs no equals() on the models.
        String plain = gson.toJson(gson.fromJson(json, type));
        // Guards the test's meaning: if the flags left the JSON unchanged, for example on a model
        // with neither field, the round trip would prove nothing about dropping them.
        assertNotEquals(plain, gson.toJson(sent));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads from the first byte written.
        parcel.setDataPosition(0);
        assertEquals(plain, gson.toJson(creator.createFromParcel(parcel)));
        // Zero bytes left means the reader consumed exactly as much as writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }

    @Test
    public void servedModelsSurviveParcelWithoutUiFlags() throws Exception {
        // The path is resolved against the test run's working directory.
        JsonObject data = gson.fromJson(new FileReader("stubs/backend/data.json"), JsonObject.class);
        JsonObject ch = data.getAsJsonObject("ch");
        JsonObject vod = data.getAsJsonObject("vod");
        assertRoundTrip(ch.getAsJsonArray("packages").get(0), PackageModel.class, PackageModel.CREATOR);
        assertRoundTrip(ch.getAsJsonArray("channels").get(0), ChannelModel.class, ChannelModel.CREATOR);
        assertRoundTrip(vod.getAsJsonArray("packages").get(0), MoviePackageModel.class, MoviePackageModel.CREATOR);
        assertRoundTrip(vod.getAsJsonArray("movies").get(0), MovieModel.class, MovieModel.CREATOR);
        // seasons with their episodes
        assertRoundTrip(data.getAsJsonArray("series").get(0), SeriesModel.class, SeriesModel.CREATOR);
        // with its season details
        assertRoundTrip(data.getAsJsonArray("ratings").get(2).getAsJsonObject().get("rating"),
                SeriesRatingModel.class, SeriesRatingModel.CREATOR);
    }
}
