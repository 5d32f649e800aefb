package com.fensaro.ctfclient.tools.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A classe fornece um meio de manipular objetos atavés do reflection-API.<br>
 */
public class ReflectHelp {
	/**
	 * Recupera o método "execute" com um único parâmetro, buscando também
	 * nas superclasses.<br>
	 * 
	 * @param classz classe da qual queremos recuperar o método
	 * @param nome nome repassado na busca pelas superclasses
	 * @return  {@link Method} instancia do método encontrado, ou null caso não exista.
	 */
	public static Method getMethod (Class<?> classz, String nome) {
		Method[] methodz = classz.getDeclaredMethods();
		Method method = null; 
		for (Method x : methodz) {
			if (x.getName().equals("execute")) {
				if (x.getParameterTypes().length == 1) {
					method = x;
					break;
				}
			}			
		}
		if (method == null) {
			// Se o método ainda não foi encontrado,
			// é necessário entrar na hierarquia das superclasses, caso exista.
			if (!classz.getSuperclass().getName().equals(Object.class.getName())) {
				method = getMethod (classz.getSuperclass(), nome); 			
			}
		}
		return  method;
	}
	
	
	/**
	 * Método para atualizar o valor do campo.<br>
	 * (Insere o valor no campo do objeto informado).<br>
	 * 
	 * @param obj Obj que terá o atributo setado
	 * @param campo Atributo a ser modificado
	 * @param value Novo valor do atributo
	 * @throws SecurityException Exceção lançada quando o método é executado na 
	 *                           classe container do objeto.
	 * @throws NoSuchFieldException Exceção lançada quando não pode ser encontrado
	 *                              o attr informado.
	 * @throws IllegalArgumentException Exceção lançada quando o atributo a ser pesquisado 
	 * 									é final/static ou o objeto é um gerado por protocol <br>
	 * @throws IllegalAccessException se o campo for final.<br>ou se a classe 
	 * 									que utiliza o reflection não tem 
	 * 									autorização para estar acessando o atributo em questão.
	 */
	public static void setField(Object obj, String campo, Object value) 
	throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

		Class<?> classz = obj.getClass();

		Field attr = findUnderlying(classz,campo);
		attr.setAccessible(true);

		attr.set(obj, value);

	}

	private static Field findUnderlying(Class<?> classz, String campo) throws NoSuchFieldException {
		Field attr = null;
		Class<?> current = classz;
		// Walks up the hierarchy until some class declares the field; the nearest declaration wins
		// when a name is shadowed.
		while (true) {
			try {
				attr = current.getDeclaredField(campo);
				break;
			} catch (Exception ex) {
				current = current.getSuperclass();
			}	
			if (current == null) {
				throw new NoSuchFieldException ("Referencia class não encontrada "+classz.getSimpleName());
			}
		} 
		return attr ;
	}

	/**
	 * Metodo para atualizar o valor do campo.<br>
	 * (Insere os valores do objeto toPopulate nos atributos de mesmo nome do objeto populateContainer).<br>
	 * 
	 * @param populateContainer Object que terá seus atributos similares populados
	 * @param toPopulate Objeto que terá que estar populado com valores que <br>
	 * 							 serão transportados para populateContainer
	 * @throws IllegalArgumentException quando o atributo a ser pesquisado
	 *									é final/static ou o objeto é um gerado por protocol
	 * @throws IllegalAccessException se a classe que utiliza o reflection
	 * 									não tem autorização para estar acessando 
	 * 									o atributo em questão.
	 */
	public static void populate(Object populateContainer, Object toPopulate) throws IllegalAccessException {

		// Despite the names, this map holds the fields of toPopulate and the next one those of
		// populateContainer.
		Map<String,Field> attrsInPopulateContainer = new HashMap<>();
		Map<String,Field> commonAttributesBetwen = new HashMap<>();

		// Only fields declared directly in each class are copied; inherited fields are ignored.
		Field[] fieldsPopulateContainer = populateContainer.getClass().getDeclaredFields();
		Field[] fieldsToPopulate = toPopulate.getClass().getDeclaredFields();

		for (Field field : fieldsToPopulate) {
			field.setAccessible(true);
			attrsInPopulateContainer.put(field.getName(), field);
		}

		for (Field field : fieldsPopulateContainer) {
			field.setAccessible(true);
			commonAttributesBetwen.put(field.getName(), field);
		}

		for (Field field : attrsInPopulateContainer.values()) {
			// Apenas atributos presentes nos dois objetos; atributos sinteticos sao ignorados
			if (commonAttributesBetwen.containsKey(field.getName())) {

				Field toPop = commonAttributesBetwen.get(field.getName());

				if(!field.isSynthetic())	{
					// Matching is by name only; a type mismatch throws IllegalArgumentException
					// and a final field throws IllegalAccessException.
					toPop.set(populateContainer,field.get(toPopulate));
				}

			}
		}
	}

	
	/**
	 * Metodo para executar um metodo do objeto informado.<br>
	 * 
	 * @param toInvoke Object que será invocado a execução
	 * @param signature assinatura do metodo.
	 * @param argument argumento que será repassado para o metodo.
	 * @throws IllegalAccessException Se a classe que utiliza o reflection
	 * 									não tem autorização para estar acessando 
	 * 									o atributo em questão.
	 * @throws InvocationTargetException Exceção lançada quando o método
	 * 									 invocado lança uma exceção.
	 */
	public static void invokeMethod (Object toInvoke, String signature, Object argument) 
	throws InvocationTargetException, IllegalAccessException {

		// Takes the first void method whose name contains signature, ignoring case, and that has a
		// parameter of the argument's exact type (String when argument is null). Declared method
		// order is unspecified, and no match raises NoSuchElementException.
		Arrays
				.asList( toInvoke
						.getClass()
						.getDeclaredMethods())
				.stream()
				.filter(method -> method
						.getReturnType()
						.equals(void.class) && method
						.getName()
						.toLowerCase()
						.contains(signature.toLowerCase())
								&& Arrays.asList(method
										.getParameterTypes())
								.stream()
								.anyMatch(parameterType -> parameterType
										.getTypeName()
										.equals((argument != null ? argument : signature)
												.getClass()
												.getTypeName())))
				.collect(Collectors.toList())
		.listIterator().next().invoke(toInvoke, argument);
	}
	
	
	/**
	 * Metodo para validar se o objeto tem valores null em algum atributo. 
	 * @param obj Objeto a ser validado
	 * @return true -> se tiver algum valor null<br>
	 * 		   false -> se não tiver algum valor null
	 */
		public static boolean isHasANullAttribute (Object obj) {
			 // Only private fields are checked, and a field that cannot be read counts as null.
			 return Arrays.asList(obj
					.getClass()
					.getDeclaredFields())
					.parallelStream()
					.filter(field -> Modifier.isPrivate(field.getModifiers()))
					.anyMatch(field -> {
						boolean result = true;
						try {
							field.setAccessible(true);
							if(field.get(obj) !=null) {
								result = false;
							}
						} catch (IllegalAccessException e) {
						}
						return result;
					});
			
		}
	

}
