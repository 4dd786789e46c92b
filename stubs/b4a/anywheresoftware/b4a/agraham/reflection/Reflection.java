// Stand-in for the Reflection library: calls a method of Target with one argument of a given type.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    /**
     * Only boolean and int are parsed here, while the library also parses other primitive type
     * names.
     */
    public Object RunMethod2(String method, String argument, String type) throws Exception {
        Class<?> cls;
        Object value;
        switch (type) {
            case "java.lang.boolean": cls = boolean.class; value = Boolean.parseBoolean(argument); break;
            case "java.lang.int": cls = int.class; value = Integer.parseInt(argument); break;
            default: cls = Class.forName(type); value = argument;
        }
        return Target.getClass().getMethod(method, cls).invoke(Target, value);
    }
}
