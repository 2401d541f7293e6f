/*
 * Builds a Funfacts from a fun facts response, taking pages as a list of FunfactsPage, data as a
 * FunfactsData, and success, code and message as strings. Each key is checked for presence and
 * JSON type first, so a missing or differently typed value leaves its field null instead of
 * throwing. Unlike the app and refuge adapters, this one expects pages as an array.
 */
package com.sydelin.virtualsignage.gson.typeadapters;

import com.sydelin.virtualsignage.gson.appandrefuge.Funfacts;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsData;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsPage;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FunFactsTypeAdapter implements JsonDeserializer<Funfacts> {
    @Override
    public Funfacts deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject serviceResponse = json.getAsJsonObject();

        Gson gson = new Gson();
        List<FunfactsPage> pages = null;
        FunfactsData data = null;
        String success = null;
        String code = null;
        String message = null;

        if (serviceResponse.has("pages") && serviceResponse.get("pages").isJsonArray()) {
            // The TypeToken subclass keeps the element type FunfactsPage, which List.class alone
            // would lose, so Gson builds FunfactsPage objects rather than maps.
            pages = gson.fromJson(serviceResponse.get("pages"), new TypeToken<List<FunfactsPage>>() {
            }.getType());
        }

        // An array or a string under data is skipped, and data stays null.
        if (serviceResponse.has("data") && serviceResponse.get("data").isJsonObject())
        {
            data = gson.fromJson(serviceResponse.get("data"), FunfactsData.class);
        }

        // A JSON null or an object under these keys leaves the field null.
        if (serviceResponse.has("success") && serviceResponse.get("success").isJsonPrimitive())
        {
            success = serviceResponse.get("success").getAsString();
        }

        if (serviceResponse.has("code") && serviceResponse.get("code").isJsonPrimitive())
        {
            code = serviceResponse.get("code").getAsString();
        }

        if (serviceResponse.has("message") && serviceResponse.get("message").isJsonPrimitive())
        {
            message = serviceResponse.get("message").getAsString();
        }


        // Every setter is called even with null, so callers must expect null for any part the
        // response lacked.
        Funfacts funfacts = new Funfacts();
        funfacts.setSuccess(success);
        funfacts.setCode(code);
        funfacts.setMessage(message);
        funfacts.setFunFactsData(data);
        funfacts.setFunFactsPages(pages);
        return funfacts;
    }
}
