/*
 * Keeps one lazily created DefaultInstanceProvider, made on the first getInstance call and then
 * reused.
 */
package buffer.table;

public abstract class InstanceProvider {
    private static InstanceProvider instance;
    public static InstanceProvider getInstance(){
        if(instance == null){
            instance = new DefaultInstanceProvider ();
        }
        return instance;
    }
}
