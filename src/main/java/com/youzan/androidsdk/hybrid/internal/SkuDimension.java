/*
 * Describes one SKU attribute dimension, such as a key with its id, display name and possible
 * values. It can be parsed from one element of the goods SKU tree JSON or built from an id and
 * name alone. Equality uses only the key id, so two dimensions with the same id but different
 * names or values count as equal.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SkuDimension {
    /* 属性键 */
    public String keyName;
    public int keyId;
    /* 属性值 */
    public List<SkuValue> values;

    public SkuDimension(JSONObject obj) throws JSONException {
        if (obj != null) {
            // A null JSON object leaves keyId 0 and keyName and values null. The two other
            // constructors also leave values null.
            keyId = obj.optInt("k_id");
            keyName = obj.optString("k");
            JSONObject valuesObj = obj.optJSONObject("values");
            if (valuesObj != null) {
                this.values = new LinkedList<SkuValue>();
                // Each key of "values" is a value id mapped to its name. Keys that are not
                // integers are skipped, and the order follows the JSONObject's key iteration.
                for (Iterator<String> valueIter = valuesObj.keys(); valueIter.hasNext(); ) {
                    try {
                        String valueIdStr = valueIter.next();
                        int valueId = Integer.valueOf(valueIdStr);
                        String valueName = valuesObj.optString(valueIdStr);
                        values.add(new SkuValue(keyId, keyName, valueId, valueName));
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
        }
    }

    public SkuDimension(SkuValue value) {
        this.keyId = value.keyId;
        this.keyName = value.keyName;
    }

    public SkuDimension(int id, String key) {
        this.keyId = id;
        this.keyName = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuDimension other = (SkuDimension) o;

        // hashCode returns the same keyId, so hash-based collections agree with this id-only
        // equality.
        return keyId == other.keyId;
    }

    @Override
    public int hashCode() {
        return keyId;
    }

    @Override
    public String toString() {
        return keyName;
    }
}
