package com.ixtaro.ixtaro.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Gson adapter for Joda DateTime in the server's date format, DateUtil.DATE_FORMAT_ISO, the
 * pattern the models hand Gson for java.util.Date, so both kinds of date field read the same text
 * alike. For example "Friday 2017-03-24T18:30:00.000Z". As with Gson's pattern, the Z is a literal,
 * the time is in the default time zone and the day names are English.
 */
public class DateTimeTypeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    private static final DateTimeFormatter FORMATTER =
            DateTimeFormat.forPattern(DateUtil.DATE_FORMAT_ISO).withLocale(Locale.US);
    /**
     * Reads the text after the day name, so the date alone decides the day; Joda would otherwise
     * move the date to the named weekday.
     */
    private static final DateTimeFormatter PARSER =
            DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(FORMATTER.print(src));
    }

    /**
     * An empty string gives null, as Gson does for dates.
     */
    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String text = json.getAsString();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return PARSER.parseDateTime(text.substring(text.indexOf(' ') + 1));
        } catch (IllegalArgumentException e) {
            throw new JsonParseException(text, e);
        }
    }
}
