/*
 * Deserializes JSON into a concrete class chosen at run time by a type-name field. The builder
 * fills one parser's type key, base class and name-to-class map, and build() then creates the Gson
 * instance with a TypeKeyDeserializer registered for the base class, so build() must follow the
 * setters. When Gson meets the base class, the deserializer reads the type field, looks up the
 * mapped class and parses the same JSON again as that class through the parser's own gson.
 */
package elearning.qsxt.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A quick dynamic type json parser.
 */
public class PolymorphicJsonParser {

    /**
     * Name of the JSON field whose string value picks the concrete class from typeMap.
     */
    private String typeKey;
    private Class baseClass;
    private Gson gson;
    private Map<String, Class> typeMap = new HashMap<>();

    /**
     * Works only after build(), which sets gson; the type-key lookup applies only when type is the
     * registered base class.
     */
    public Object fromJson(String json, Class type) {
        return gson.fromJson(json, type);
    }

    public static class PolymorphicJsonParserBuilder {
        PolymorphicJsonParser product = new PolymorphicJsonParser();
        /**
         * Inner-class instance tied to the product, so it reads the product's typeKey, typeMap and
         * gson as they are when deserialization runs, not when the builder is made.
         */
        JsonDeserializer deserializer = product.new TypeKeyDeserializer();

        public PolymorphicJsonParserBuilder addType(String typeName, Class type) {
            product.typeMap.put(typeName, type);
            return this;
        }

        public PolymorphicJsonParserBuilder setTypeKey(String typeKey) {
            product.typeKey = typeKey;
            return this;
        }

        public PolymorphicJsonParserBuilder setBaseClass(Class baseClass) {
            product.baseClass = baseClass;
            return this;
        }

        public PolymorphicJsonParser build() {
            product.gson = new GsonBuilder().registerTypeAdapter(product.baseClass, deserializer).create();
            return product;
        }
    }

    public class TypeKeyDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null) {
                return null;
            }
            // The cast expects a JSON object; with type key "kind" and input {"kind":"video"}, the
            // lookup uses "video". A missing type field or a name with no mapping both return null
            // rather than throwing.
            JsonObject jobj = (JsonObject) json;
            JsonElement je = jobj.get(typeKey);
            if (je != null) {
                Class t = typeMap.get(je.getAsString());
                if (t == null) {
                    return null;
                }
                return gson.fromJson(json, t);
            }
            return null;
        }
    }
}
