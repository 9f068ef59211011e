// Stand-in for Forge 47's event bus implementation (not the real class): a plain listener list in priority order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, long order) {}

    private static final Comparator<Listener> ORDER =
            Comparator.comparing(Listener::priority).thenComparingLong(Listener::order);
    private final List<Listener> listeners = new ArrayList<>();
    private long counter;

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method method : owner.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) continue;
            if (Modifier.isStatic(method.getModifiers()) != isClass)
                throw new IllegalArgumentException("@SubscribeEvent method " + method + (isClass
                        ? " must be static: register() was given a class" : " must not be static: register() was given an instance"));
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
            Object receiver = isClass ? null : target;
            add(annotation.priority(), annotation.receiveCanceled(), params[0], event -> invoke(method, receiver, event));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Unlike Forge, which works out the lambda's event type when it is added, this stub wraps
        // the lambda in Untyped, offers it every posted event at NORMAL priority, and lets the
        // cast failures that Untyped catches stand in for the type filter.
        add(EventPriority.NORMAL, false, Event.class, new Untyped<>(consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCanceled, eventType, event -> consumer.accept((T) event));
    }

    private synchronized void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
        Listener listener = new Listener(priority, receiveCanceled, type, call, counter++);
        int at = Collections.binarySearch(listeners, listener, ORDER);
        listeners.add(at < 0 ? -at - 1 : at, listener);
    }

    @Override
    public boolean post(Event event) {
        Listener[] snapshot;
        synchronized (this) { snapshot = listeners.toArray(new Listener[0]); }
        for (Listener listener : snapshot) {
            if (!listener.type().isInstance(event)) continue;
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            listener.call().accept(event);
        }
        return event.isCanceled();
    }

    /**
     * A lambda listener of unknown event type: its generated accept casts the event, so a
     * ClassCastException raised right at that call (not inside the listener body) means "not my type".
     */
    private static final class Untyped<T extends Event> implements Consumer<Event> {
        private final Consumer<T> consumer;
        private final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();
        private final Set<Class<?>> accepted = ConcurrentHashMap.newKeySet();

        Untyped(Consumer<T> consumer) { this.consumer = consumer; }

        @Override
        @SuppressWarnings("unchecked")
        public void accept(Event event) {
            Class<?> type = event.getClass();
            if (rejected.contains(type)) return;
            try {
                consumer.accept((T) event);
            } catch (ClassCastException e) {
                // A ClassCastException counts as a type mismatch only when its class has not been
                // accepted before and its top stack frame is in the bus or in a generated lambda
                // class, which is where the erased accept casts; otherwise it propagates. For
                // example, a Consumer<BreakEvent> offered an ExplosionEvent.Detonate fails that
                // cast, so Detonate goes into rejected and is skipped without any call from then
                // on.
                if (accepted.contains(type) || !thrownByCast(e)) throw e;
                rejected.add(type);
                return;
            }
            accepted.add(type);
        }

        private static boolean thrownByCast(ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length == 0) return false;
            String top = trace[0].getClassName();
            return top.startsWith(EventBus.class.getName()) || top.contains("$$Lambda");
        }
    }
}
