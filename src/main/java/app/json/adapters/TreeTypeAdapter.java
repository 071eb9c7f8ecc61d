/*
 * Wraps a JsonSerializer, a JsonDeserializer or both for one type as a TypeAdapter. Reads parse
 * the input into a JsonElement and hand it to the deserializer; writes ask the serializer for a
 * tree and write that tree out. When either half is missing, that direction goes to the adapter
 * ApiClient.getDelegateAdapter returns for this factory and type, which is fetched on first need
 * and cached. newFactory and SingleTypeFactory decide which requested types get such an adapter.
 */
package app.json.adapters;

import app.json.ApiClient;
import app.json.DeserializeContext;
import app.json.JsonDeserializer;
import app.json.JsonElement;
import app.json.JsonSerializer;
import app.json.SerializeContext;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.json.internal.JsonElements;
import app.json.internal.Preconditions;
import app.json.reflect.TypeToken;
import app.json.stream.JsonReader;
import app.json.stream.JsonWriter;

/**
 * Adapts a type through a JSON tree, using the given serializer and deserializer, and falls back
 * to the delegate adapter for whichever of the two is missing.
 */
public final class TreeTypeAdapter<T> extends TypeAdapter<T>
{
	private final JsonSerializer<T> serializer;
	private final JsonDeserializer<T> deserializer;
	final ApiClient gson;
	private final TypeToken<T> typeToken;
	private final TypeAdapterFactory factory;
	private final SerializationContext context = new SerializationContext();
	/**
	 * Null until the first read or write that needs it.
	 */
	private TypeAdapter<T> delegate;
	
	public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, ApiClient gson,
			TypeToken<T> typeToken, TypeAdapterFactory factory)
	{
		this.serializer = serializer;
		this.deserializer = deserializer;
		this.gson = gson;
		this.typeToken = typeToken;
		this.factory = factory;
	}
	
	private TypeAdapter<T> delegate()
	{
		TypeAdapter<T> d = delegate;
		// Stored in the field so the lookup runs once per adapter.
		return d != null
				? d
				: (delegate = gson.getDelegateAdapter(factory, typeToken));
	}
	
	/**
	 * Returns a new factory that will match each type against {@code exactType}.
	 */
	public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter)
	{
		// True for a plain class token and false for a parameterized one, such as List<String>,
		// whose type is not its raw List.
		boolean matchRawType = exactType.getType() == exactType.getRawType();
		
		return new SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
	}
	
	@Override
	public T read(JsonReader in)
	{
		if (deserializer == null)
		{
			return delegate().read(in);
		}
		else
		{
			JsonElement value = JsonElements.parse(in);
			// A JSON null returns null without calling the deserializer.
			if (value.isJsonNull())
			{
				return null;
			}
			return deserializer.deserialize(value, typeToken.getType(), context);
		}
	}
	
	@Override
	public void write(JsonWriter out, T value)
	{
		if (serializer == null)
		{
			delegate().write(out, value);
		}
		else if (value == null)
		{
			out.nullValue();
		}
		else
		{
			JsonElement tree = serializer.serialize(value, typeToken.getType(), context);
			JsonElements.write(tree, out);
		}
	}
	
	private static final class SingleTypeFactory implements TypeAdapterFactory
	{
		private final TypeToken<?> typeToken;
		private final JsonSerializer<?> serializer;
		private final JsonDeserializer<?> deserializer;
		private final boolean matchRawType;
		private final Class<?> rawType;
		
		SingleTypeFactory(Object typeAdapter, TypeToken<?> typeToken, boolean matchRawType, Class<?> rawType)
		{
			serializer = typeAdapter instanceof JsonSerializer
					? (JsonSerializer<?>) typeAdapter
					: null;
			deserializer = typeAdapter instanceof JsonDeserializer
					? (JsonDeserializer<?>) typeAdapter
					: null;
			// typeAdapter must implement JsonSerializer, JsonDeserializer or both; otherwise this
			// check rejects it.
			Preconditions.checkArgument(serializer != null || deserializer != null);
			this.typeToken = typeToken;
			this.matchRawType = matchRawType;
			this.rawType = rawType;
		}
		
		@Override
		@SuppressWarnings({"unchecked"})
		public <T> TypeAdapter<T> create(ApiClient gson, TypeToken<T> type)
		{
			boolean matches;
			if (typeToken != null)
			{
				// Matches on an equal token, or, with matchRawType, when the stored type equals
				// the requested raw class; && binds tighter than ||.
				matches = typeToken.equals(type) || matchRawType && this.typeToken.getType() == type.getRawType();
			}
			else
			{
				// Used when no token was given: matches the raw class and its subtypes.
				matches = rawType.isAssignableFrom(type.getRawType());
			}
			
			return matches
					? new TreeTypeAdapter<T>((JsonSerializer<T>) serializer, (JsonDeserializer<T>) deserializer, gson, type,
					this)
					: null;
		}
	}
	
	/**
	 * Given to both the serializer and the deserializer as their context.
	 */
	private final class SerializationContext implements SerializeContext, DeserializeContext
	{
	}
}
