package app.json.adapters;

import app.json.ApiClient;
import app.json.JsonParseFailure;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.json.reflect.TypeToken;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.json.stream.JsonWriter;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for java.sql.Date. Although this class appears stateless, it is not. DateFormat captures
 * its time zone and locale when it is created, which gives this class state. DateFormat isn't
 * thread safe either, so this class has to synchronize its read and write methods.
 */
public final class SqlDateAdapter extends TypeAdapter<Date>
{
	/**
	 * Matches java.sql.Date exactly, not subclasses. Each match creates its own adapter and so its
	 * own DateFormat.
	 */
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
	{
		@Override
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(ApiClient gson, TypeToken<T> typeToken)
		{
			return typeToken.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
		}
	};
	
	/**
	 * The text form depends on the default locale, for example the month abbreviation, so data
	 * written under one locale may not parse under another.
	 */
	private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");
	
	@Override
	public synchronized Date read(JsonReader reader)
	{
		if (reader.peek() == JsonToken.NULL)
		{
			reader.nextNull();
			return null;
		}
		try
		{
			java.util.Date utilDate = format.parse(reader.nextString());
			// The parsed instant is kept as is; only the type changes to java.sql.Date.
			return new java.sql.Date(utilDate.getTime());
		}
		catch (ParseException e)
		{
			throw new JsonParseFailure(e);
		}
	}
	
	@Override
	public synchronized void write(JsonWriter writer, Date value)
	{
		// A null Date is written as a JSON null.
		writer.value(value == null ? null : format.format(value));
	}
}
