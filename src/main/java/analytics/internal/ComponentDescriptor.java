/*
 * Pairs a Component subclass with a capacity that the constructor always sets to 16.
 */
package analytics.internal;

public final class ComponentDescriptor {

    final int capacity;

    final Class<? extends Component> componentClass;

    public ComponentDescriptor(Class<? extends Component> cls) {
        this.componentClass = cls;
        this.capacity = 16;
    }
}
