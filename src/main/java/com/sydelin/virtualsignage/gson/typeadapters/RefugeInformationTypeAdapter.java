/*
 * Turns a refuge information response into a RefugeInformation, copying success, code and message
 * as strings. pages is parsed into RefugeInformationPages and data into RefugeInformationData only
 * when each value is a JSON object. All five keys are read with get() directly, so each must be
 * present. A value of another type under pages or data, such as an empty array, yields null for
 * that part.
 */
package com.sydelin.virtualsignage.gson.typeadapters;

import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformation;
import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformationData;
import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformationPages;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RefugeInformationTypeAdapter implements JsonDeserializer<RefugeInformation>
{
    @Override
    public RefugeInformation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // The nested parses use this plain Gson, not the deserialization context, so no adapters
        // from the calling Gson apply to them.
        Gson gson = new Gson();
        RefugeInformationPages refugeInformationPages;

        if (jsonObject.get("pages").isJsonObject())
        {
            refugeInformationPages = gson.fromJson(jsonObject.get("pages"), RefugeInformationPages.class);
        }
        else
        {
            refugeInformationPages = null;
        }

        RefugeInformationData data;
        if (jsonObject.get("data").isJsonObject())
        {
            data = gson.fromJson(jsonObject.get("data"), RefugeInformationData.class);
        }
        else
        {
            data = null;
        }

        // A boolean success becomes the text "true" or "false" through getAsString.
        String success = jsonObject.get("success").getAsString();
        String code = jsonObject.get("code").getAsString();
        String message = jsonObject.get("message").getAsString();

        RefugeInformation refugeInformation = new RefugeInformation();
        refugeInformation.setSuccess(success);
        refugeInformation.setCode(code);
        refugeInformation.setMessage(message);
        refugeInformation.setData(data);
        refugeInformation.setPages(refugeInformationPages);

        return refugeInformation;

    }
}
