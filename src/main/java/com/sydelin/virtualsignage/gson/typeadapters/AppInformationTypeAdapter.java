/*
 * Turns an app information response into an AppInformation, copying success, code and message as
 * strings and parsing pages into AppInformationPages. A separate Gson does the nested parse, so
 * adapters registered on the calling Gson are not applied to pages and its @Expose marks are not
 * enforced.
 */
package com.sydelin.virtualsignage.gson.typeadapters;

import com.sydelin.virtualsignage.gson.appdata.AppInformation;
import com.sydelin.virtualsignage.gson.appdata.AppInformationPages;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AppInformationTypeAdapter implements JsonDeserializer<AppInformation>
{
    @Override
    public AppInformation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        /**
         * pages is parsed only when it is a json object
         */

        Gson gson = new Gson();

        AppInformationPages appInformationPages;

        // The four keys are read without a has() check, so each must be present in the response. A
        // pages value that is an empty array, for example, gives null pages.
        if (jsonObject.get("pages").isJsonObject())
        {
            appInformationPages = gson.fromJson(jsonObject.get("pages"), AppInformationPages.class);
        }
        else
        {
            appInformationPages = null;//do not try to go inside the object

        }

        // getAsString turns primitives into text, so a JSON true becomes "true" and a number 200
        // becomes "200".
        String success = jsonObject.get("success").getAsString();
        String code = jsonObject.get("code").getAsString();
        String message = jsonObject.get("message").getAsString();

        AppInformation appInformation = new AppInformation();
        appInformation.setMessage(message);
        appInformation.setCode(code);
        appInformation.setSuccess(success);
        appInformation.setPages(appInformationPages);

        return appInformation;
    }
}
