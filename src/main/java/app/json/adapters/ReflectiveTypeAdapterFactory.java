/*
 * Builds a JSON adapter for any non-primitive class by binding its fields. For each class from the
 * requested type up to Object, it takes the declared fields the Excluder allows, resolves their
 * generic types and maps each JSON name to a BoundField. ObjectTypeAdapter then creates an
 * instance through the ObjectConstructor and fills matching fields from a JSON object, or writes
 * the writable fields in map order. A field's adapter comes from its AdapterAnnotation when
 * present, otherwise from ApiClient. Writes through the ApiClient adapter go via
 * TypeAdapterRuntimeTypeWrapper so the value's runtime class can pick its adapter.
 */
package app.json.adapters;

import app.json.ApiClient;
import app.json.FieldNamingStrategy;
import app.json.JsonParseFailure;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.json.annotations.AdapterAnnotation;
import app.json.annotations.FieldName;
import app.json.internal.ConstructorConstructor;
import app.json.internal.Excluder;
import app.json.internal.GenericTypes;
import app.json.internal.ObjectConstructor;
import app.json.internal.Primitives;
import app.json.internal.reflect.UnsafeAllocator;
import app.json.reflect.TypeToken;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.json.stream.JsonWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a type.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory
{
	private final ConstructorConstructor constructorConstructor;
	private final FieldNamingStrategy fieldNamingStrategy;
	private final Excluder excluder;
	private final JsonAdapterFactory jsonAdapterFactory;
	/**
	 * Used only to make each bound field accessible before its get and set calls.
	 */
	private final UnsafeAllocator unsafeAllocator = UnsafeAllocator.create();
	
	public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingStrategy, Excluder excluder, JsonAdapterFactory jsonAdapterFactory)
	{
		this.constructorConstructor = constructorConstructor;
		this.fieldNamingStrategy = fieldNamingStrategy;
		this.excluder = excluder;
		this.jsonAdapterFactory = jsonAdapterFactory;
	}
	
	private BoundField createBoundField(final ApiClient context, final Field field, final String name, final TypeToken<?> fieldType, final boolean serialized, final boolean deserialized)
	{
		final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
		
		AdapterAnnotation annotation = field.getAnnotation(AdapterAnnotation.class);
		
		TypeAdapter<?> mapped = null;
		if (annotation != null)
		{
			mapped = jsonAdapterFactory.getTypeAdapter(constructorConstructor, context, fieldType, annotation);
		}
		
		// Records whether the adapter came from the annotation, because write uses an annotated
		// adapter directly and skips the runtime-type wrapper.
		final boolean hasAnnotatedAdapter = mapped != null;
		
		if (mapped == null)
			mapped = context.getAdapter(fieldType);
		
		final TypeAdapter<?> typeAdapter = mapped;
		
		return new BoundField(name, serialized, deserialized)
		{
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			void write(JsonWriter writer, Object value) throws IllegalAccessException
			{
				Object fieldValue = field.get(value);
				
				// A new wrapper is built on every write, using the field's declared type.
				TypeAdapter t = hasAnnotatedAdapter ? typeAdapter : new TypeAdapterRuntimeTypeWrapper(context, typeAdapter, fieldType.getType());
				
				t.write(writer, fieldValue);
			}
			
			@Override
			void read(JsonReader reader, Object value) throws IllegalAccessException
			{
				Object fieldValue = typeAdapter.read(reader);
				
				// A JSON null leaves a primitive field at its current value, since setting null on
				// a primitive field would fail; reference fields are set to null.
				if (fieldValue != null || !isPrimitive)
				{
					field.set(value, fieldValue);
				}
			}
			
			@Override
			public boolean isWritable(Object value) throws IllegalAccessException
			{
				// A field whose value is the object itself is left out, which stops a
				// self-reference from being written over and over.
				return serialized && field.get(value) != value;
			}
		};
	}
	
	static boolean excludeField(Field f, boolean serialize, Excluder excluder)
	{
		// Returns true when neither the field's type nor the field is excluded, so true means the
		// field takes part, despite the method's name.
		return !excluder.excludesClass(f.getType(), serialize) && !excluder.excludesField(f, serialize);
	}
	
	private Map<String, BoundField> getBoundFields(ApiClient context, TypeToken<?> type, Class<?> raw)
	{
		Map<String, BoundField> result = new LinkedHashMap<>();
		// Interfaces have no instance fields to bind, so they get an empty map.
		if (raw.isInterface())
		{
			return result;
		}
		
		Type declaredType = type.getType();
		while (raw != Object.class)
		{
			Field[] fields = raw.getDeclaredFields();
			for (Field field : fields)
			{
				boolean serialize = filterField(field, true);
				boolean deserialize = filterField(field, false);
				if (!serialize && !deserialize)
				{
					continue;
				}
				
				unsafeAllocator.makeAccessible(field);
				
				// Resolves type variables against the concrete type; for example, a field of type
				// T in Box<T> requested as Box<String> binds as String.
				Type fieldType = GenericTypes.resolve(type.getType(), raw, field.getGenericType());
				
				List<String> fieldNames = getFieldNames(field);
				
				BoundField previous = null;
				for (int i = 0, size = fieldNames.size(); i < size; ++i)
				{
					String name = fieldNames.get(i);
					// Only the primary name is written, and alternate names are read-only. For
					// example, a field named "id" with alternate "ID" writes "id" but reads
					// either.
					if (i != 0)
						serialize = false;
					
					BoundField boundField = createBoundField(context, field, name, TypeToken.get(fieldType), serialize, deserialize);
					
					BoundField replaced = result.put(name, boundField);
					
					if (previous == null)
					{
						// Keeps the first earlier field that this field's names replaced. Any
						// clash, including a superclass field with the same name as a subclass
						// field, makes the type invalid.
						previous = replaced;
					}
				}
				if (previous != null)
				{
					throw new IllegalArgumentException(
							declaredType + " declares multiple JSON fields named " + previous.name);
				}
			}
			// Moves to the superclass with its type arguments resolved from the current type, so
			// inherited generic fields resolve as well.
			type = TypeToken.get(GenericTypes.resolve(type.getType(), raw, raw.getGenericSuperclass()));
			raw = type.getRawType();
		}
		return result;
	}
	
	private List<String> getFieldNames(Field field)
	{
		FieldName annotation = field.getAnnotation(FieldName.class);
		if (annotation == null)
		{
			String name = fieldNamingStrategy.translateName(field);
			return Collections.singletonList(name);
		}
		
		String name = annotation.value();
		String[] alternates = annotation.alternate();
		if (alternates.length == 0)
		{
			return Collections.singletonList(name);
		}
		
		List<String> fieldNames = new ArrayList<>(alternates.length + 1);
		fieldNames.add(name);
		for (String alternate : alternates)
		{
			fieldNames.add(alternate);
		}
		return fieldNames;
	}
	
	@Override
	public <T> TypeAdapter<T> create(final ApiClient context, final TypeToken<T> type)
	{
		Class<? super T> raw = type.getRawType();
		
		if (!Object.class.isAssignableFrom(raw))
		{
			// Returns null so that another factory handles the type.
			return null; // it's a primitive!
		}
		
		ObjectConstructor<T> constructor = constructorConstructor.get(type);
		return new ObjectTypeAdapter<>(constructor, getBoundFields(context, type, raw));
	}
	
	public boolean filterField(Field f, boolean serialize)
	{
		return excludeField(f, serialize, excluder);
	}
	
	static abstract class BoundField
	{
		final String name;
		final boolean serialized;
		final boolean deserialized;
		
		protected BoundField(String name, boolean serialized, boolean deserialized)
		{
			this.name = name;
			this.serialized = serialized;
			this.deserialized = deserialized;
		}
		
		abstract void write(JsonWriter writer, Object value) throws IllegalAccessException;
		
		abstract void read(JsonReader reader, Object value) throws IllegalAccessException;
		
		abstract boolean isWritable(Object value) throws IllegalAccessException;
	}
	
	/**
	 * Reads and writes objects field by field through their bound fields.
	 */
	public static final class ObjectTypeAdapter<T> extends TypeAdapter<T>
	{
		private final ObjectConstructor<T> objectConstructor;
		private final Map<String, BoundField> boundFields;
		
		ObjectTypeAdapter(ObjectConstructor<T> objectConstructor, Map<String, BoundField> boundFields)
		{
			this.objectConstructor = objectConstructor;
			this.boundFields = boundFields;
		}
		
		@Override
		public T read(JsonReader reader)
		{
			if (reader.peek() == JsonToken.NULL)
			{
				reader.nextNull();
				return null;
			}
			
			T instance = objectConstructor.construct();
			
			try
			{
				reader.beginObject();
				while (reader.hasNext())
				{
					String name = reader.nextName();
					BoundField field = boundFields.get(name);
					// Unknown names and fields excluded from reading are skipped whole, nested
					// values included.
					if (field == null || !field.deserialized)
					{
						reader.skipValue();
					}
					else
					{
						field.read(reader, instance);
					}
				}
			}
			catch (IllegalStateException e)
			{
				// IllegalStateException from the reader leaves as JsonParseFailure. Reflection
				// access errors become AssertionError, since every bound field was made accessible
				// when it was bound.
				throw new JsonParseFailure(e);
			}
			catch (IllegalAccessException e)
			{
				throw new AssertionError(e);
			}
			// endObject runs after the try, so it consumes the closing brace only once every name
			// has been read.
			reader.endObject();
			return instance;
		}
		
		@Override
		public void write(JsonWriter writer, T value)
		{
			if (value == null)
			{
				writer.nullValue();
				return;
			}
			
			writer.beginObject();
			try
			{
				// Iteration follows the LinkedHashMap insertion order: the requested class's
				// fields first, then each superclass's fields.
				for (BoundField boundField : boundFields.values())
				{
					if (boundField.isWritable(value))
					{
						writer.name(boundField.name);
						boundField.write(writer, value);
					}
				}
			}
			catch (IllegalAccessException e)
			{
				throw new AssertionError(e);
			}
			writer.endObject();
		}
	}
}
