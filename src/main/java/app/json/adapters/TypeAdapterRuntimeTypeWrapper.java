package app.json.adapters;

import app.json.ApiClient;
import app.json.TypeAdapter;
import app.json.reflect.TypeToken;
import app.json.stream.JsonReader;
import app.json.stream.JsonWriter;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writes values with the adapter for their runtime type when that differs from the declared type.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T>
{
	private final ApiClient context;
	private final TypeAdapter<T> delegate;
	private final Type declaredType;
	
	TypeAdapterRuntimeTypeWrapper(ApiClient context, TypeAdapter<T> delegate, Type declaredType)
	{
		this.context = context;
		this.delegate = delegate;
		this.declaredType = declaredType;
	}
	
	/**
	 * The value's class is used only when the declared type is Object, a type variable or a plain
	 * class; generic types and nulls keep the declared type.
	 */
	private Type getRuntimeType(Type type, Object value)
	{
		return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
				? value.getClass()
				: type;
	}
	
	@Override
	public T read(JsonReader reader)
	{
		return delegate.read(reader);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void write(JsonWriter writer, T value)
	{
		// Order of preference for choosing type adapters
		// First preference: a non-reflective adapter for the runtime type
		// Second preference: a non-reflective adapter for the declared type
		// Third preference: the reflective adapter for the runtime type
		// Fourth preference: the adapter for the declared type
		
		TypeAdapter chosen = delegate;
		Type runtimeType = getRuntimeType(declaredType, value);
		
		// When the types are the same, the declared adapter is used without another lookup.
		if (runtimeType != declaredType)
		{
			TypeAdapter runtimeTypeAdapter = context.getAdapter(TypeToken.get(runtimeType));
			if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.ObjectTypeAdapter))
			{
				// A non-reflective adapter exists for the runtime type, use it
				chosen = runtimeTypeAdapter;
			}
			else if (!(delegate instanceof ReflectiveTypeAdapterFactory.ObjectTypeAdapter))
			{
				// A non-reflective adapter exists for the declared type, prefer it over reflection
				chosen = delegate;
			}
			else
			{
				// Use the reflective adapter for the runtime type
				chosen = runtimeTypeAdapter;
			}
		}
		
		chosen.write(writer, value);
	}
}
