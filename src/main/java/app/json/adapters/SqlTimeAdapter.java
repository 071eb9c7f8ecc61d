package app.json.adapters;

import app.json.ApiClient;
import app.json.JsonParseFailure;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.json.reflect.TypeToken;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.json.stream.JsonWriter;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for java.sql.Time. Although this class appears stateless, it is not. DateFormat captures
 * its time zone and locale when it is created, which gives this class state. DateFormat isn't
 * thread safe either, so this class has to synchronize its read and write methods.
 */
public final class SqlTimeAdapter extends TypeAdapter<Time>
{
	/**
	 * Matches java.sql.Time exactly, not subclasses. Each match creates its own adapter and so its
	 * own DateFormat.
	 */
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
	{
		@Override
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(ApiClient gson, TypeToken<T> typeToken)
		{
			return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
		}
	};
	
	/**
	 * 12-hour clock with an AM/PM marker. The pattern has no date part, so the date fields of a
	 * parsed value take the parser's defaults.
	 */
	private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");
	
	@Override
	public synchronized Time read(JsonReader reader)
	{
		if (reader.peek() == JsonToken.NULL)
		{
			reader.nextNull();
			return null;
		}
		try
		{
			java.util.Date date = format.parse(reader.nextString());
			// The instant is kept; only the type changes to java.sql.Time.
			return new Time(date.getTime());
		}
		catch (ParseException e)
		{
			throw new JsonParseFailure(e);
		}
	}
	
	@Override
	public synchronized void write(JsonWriter writer, Time value)
	{
		// A null Time is written as a JSON null.
		writer.value(value == null ? null : format.format(value));
	}
}
