/*
 * Parses a JSON string into the type a subclass fixes for T. Tabs, line breaks and null-valued
 * members are stripped from the string first.
 */
package api.gateway;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class GenericResponseParser<T> {

    protected String tag = "Acme:" + this.getClass().getSimpleName();
    private Gson gson;

    private String compact(String request) {
        String detabbed = stripNulls(Pattern.compile("\t|\r|\n").matcher(request).replaceAll(""));
        return detabbed;
    }

    /**
     * Removes a "key":null member together with one adjacent comma, for example {"a":1,"b":null}
     * becomes {"a":1}.
     */
    private String stripNulls(String json) {
        return json == null
                ? json
                : json
                .replaceAll(",\"[^\"]*\":[N|n][U|u][L|l][L|l]", "")
                .replaceAll("\"[^\"]*\":[N|n][U|u][L|l][L|l],", "");
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public T parse(String content) {
        try {
            String data = compact(content);
            gson = getGson();

            // Works only in a subclass that names T, such as new GenericResponseParser<Foo>(){}.
            // For a plain instance the superclass is Object, the cast throws, and parse returns
            // null.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type != null) {
                Type genericType = type.getActualTypeArguments()[0];
                return gson.fromJson(data, genericType);
            }
        }
        catch(Exception e) {
            // content that cannot be parsed yields null
        }

        return null;
    }
}
