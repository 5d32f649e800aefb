/*
 * Abstract parcelable base with a JSON entry point. The static buildFromCpJson makes a new
 * instance or reuses a given one, then lets the subclass's instance method fill it.
 * buildListFromCpJson does the same for every object in a JSON array. The parcel constructor
 * passes the parcel version on to BaseParcel.
 */
package com.solralio.utilities;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base for the commerce entities that are also read from the platform's JSON messages. Each
 * subclass fills an instance from its JSON object in buildFromCpJson(JSONObject, entity).
 */
public abstract class CPBaseParcel extends BaseParcel {
    private static final String TAG = "CPBaseParcel";

    public CPBaseParcel() {
    }

    public CPBaseParcel(Parcel in, int parcelVersion) {
        super(in, parcelVersion);
    }

    /**
     * Fills entity (or this object when entity is null) from the JSON object and returns it.
     */
    protected abstract <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, CPEntityType entity);

    /**
     * Fills entity from the JSON object; when entity is null a new instance of the class is made
     * first. Returns null when there is neither JSON nor entity, or the class cannot be made.
     */
    public static <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jo, Class<CPEntityType> entityClass, CPEntityType entity) {
        if (jo == null) {
            // With no JSON the given entity comes back unchanged, which is null when none was
            // passed.
            return entity;
        }
        CPEntityType target = entity;
        if (target == null) {
            try {
                // The no-argument constructor is found even when it is not public, and
                // setAccessible lets it be called; a subclass without one fails here and yields
                // null.
                java.lang.reflect.Constructor<CPEntityType> constructor = entityClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "Unable to create " + entityClass.getName(), e);
                return null;
            }
        }
        // The subclass fills target, and whatever its instance method returns is the result.
        return target.buildFromCpJson(jo, target);
    }

    /**
     * Builds one entity per JSON object of the array found under key; an absent key gives an
     * empty list.
     */
    public static <CPEntityType extends CPBaseParcel> ArrayList<CPEntityType> buildListFromCpJson(JSONObject jo, Class<CPEntityType> entityClass, String key) {
        ArrayList<CPEntityType> list = new ArrayList<>();
        JSONArray array = jo == null ? null : jo.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Non-object elements are skipped, as are objects whose entity cannot be built, so the
            // list can be shorter than the array: the elements [object, number, object] give two
            // entities.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                CPEntityType entity = buildFromCpJson(item, entityClass, null);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }
}
