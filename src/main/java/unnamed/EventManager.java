/*
 * Delivers event objects to subscriber methods marked with @Subscribe, found by reflection and
 * cached per subscriber class. register files each subscriber under the exact parameter type of
 * each of its handlers. post appends to a queue that the first poster drains, and each handler's
 * threadType chooses whether it runs on a single background executor, on the main looper or
 * inline. onLoad must run before any other call, and onDump releases everything.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valrotra.lib.event.HandleThreadType;
import com.valrotra.lib.modules.Module;
import com.valrotra.lib.modules.Parameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventManager extends Module {
    private static final String TAG = "EventManager";

    /**
     * Set while a drain is running, so a nested post only enqueues.
     */
    private AtomicBoolean isDispatching;
    /**
     * The values are ConcurrentLinkedQueue, whose weakly consistent iterators do not throw when an
     * inline handler registers or unregisters during dispatch on the same thread; the synchronized
     * lock is reentrant.
     */
    private Map<Class<?>, Collection<Object>> subscribersByType;
    private Queue<Object> eventQueue;
    private ExecutorService executor;
    private Handler mainHandler;
    /**
     * Filled lazily by findHandlerMethods and keyed by runtime class, so each class is scanned by
     * reflection at most once.
     */
    private Map<Class<?>, List<HandlerInfo>> handlersByType;


    /**
     * One handler method, the exact event class it accepts and where it must run.
     */
    static class HandlerInfo {

        private Method method;

        private Class<?> eventType;

        private HandleThreadType threadType;

        protected HandlerInfo(Class<?> eventType, Method method, HandleThreadType threadType) {
            this.eventType = eventType;
            this.method = method;
            this.threadType = threadType;
        }
    }

    /**
     * Every field is created here, so register, post and the rest must not run before the module
     * is loaded.
     */
    @Override
    protected void onLoad(Parameter parameter) {
        this.isDispatching = new AtomicBoolean(false);
        this.subscribersByType = new HashMap<>();
        this.eventQueue = new ConcurrentLinkedQueue<>();
        // Single-threaded, so ANOTHER handlers run one at a time in the order they were
        // dispatched.
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.handlersByType = new HashMap<>();
    }

    /**
     * After this every field is null, so any later post or register call throws.
     */
    @Override
    public void onDump() {
        this.eventQueue.clear();
        this.handlersByType.clear();
        this.subscribersByType.clear();
        this.executor.shutdown();

        this.eventQueue = null;
        this.handlersByType = null;
        this.subscribersByType = null;
        this.executor = null;
        this.mainHandler = null;
    }


    /**
     * A subscriber with two handlers for the same event type is stored once because of the
     * contains check. A subscriber with no handlers is stored nowhere, though its empty handler
     * list is still cached.
     */
    public synchronized void register(Object subscriber) {
        List<HandlerInfo> handlers = findHandlerMethods(subscriber);
        for (HandlerInfo handlerInfo : handlers) {
            Collection<Object> objects = subscribersByType.get(handlerInfo.eventType);
            if (objects == null) {
                objects = new ConcurrentLinkedQueue<Object>();
                subscribersByType.put(handlerInfo.eventType, objects);
            }
            if (!objects.contains(subscriber)) {
                objects.add(subscriber);
            }
        }
    }

    /**
     * Empty collections stay in the map after the last subscriber leaves, which is why
     * dispatchQueue checks isEmpty as well as null.
     */
    public synchronized void unregister(Object subscriber) {
        List<HandlerInfo> handlers = findHandlerMethods(subscriber);
        for (HandlerInfo handlerInfo : handlers) {
            Collection<Object> objects = subscribersByType.get(handlerInfo.eventType);
            if (objects != null && objects.contains(subscriber)) {
                objects.remove(subscriber);
            }
        }
    }

    /**
     * Only the caller that finds the flag clear drains the queue. A post made from inside a
     * handler is queued and picked up by the running loop, not dispatched recursively; a post from
     * another thread waits until the running drain ends.
     */
    public synchronized void post(Object event) {
        eventQueue.add(event);
        if (!isDispatching.get()) {
            isDispatching.set(true);
            dispatchQueue();
        }
    }

    /**
     * Runs inside post's lock on the posting thread. The lookup uses event.getClass() exactly, so
     * an instance of a subclass does not reach handlers declared for its superclass.
     */
    private void dispatchQueue() {
        Object event = null;
        while ((event = eventQueue.poll()) != null) {
            Collection<Object> subscribers = subscribersByType.get(event.getClass());
            if (subscribers == null || subscribers.isEmpty()) {
                AppLog.info(TAG, "No EventHandler found when dispatching event : " + event.getClass().getName());
                // Only this event is dropped; the drain goes on with the rest of the queue.
                continue;
            }
            for (final Object subscriber : subscribers) {
                List<HandlerInfo> handlers = findHandlerMethods(subscriber);
                for (final HandlerInfo handler : handlers) {
                    // A subscriber filed under several types is asked for all its handlers, so
                    // only those whose parameter class equals the event's class are called.
                    if (handler.eventType == event.getClass()) {
                        dispatchEvent(event, subscriber, handler);
                    }
                }
            }
        }
        // Cleared only after poll returns null, so any events queued by handlers during the drain
        // are delivered first.
        isDispatching.set(false);
    }

    private void dispatchEvent(final Object event, final Object subscriber, final HandlerInfo handler) {
        // ANOTHER hands the call to the executor; MAIN calls inline when already on the main
        // looper and otherwise posts to mainHandler; PROTO calls inline on the posting thread
        // while post's lock is still held.
        switch (handler.threadType) {
            case ANOTHER:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventManager.this.invokeHandler(event, subscriber, handler);
                    }
                });
                break;
            case MAIN:
                // Looper.myLooper() is null on a thread without a looper, so such a caller takes
                // the posting branch.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    invokeHandler(event, subscriber, handler);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventManager.this.invokeHandler(event, subscriber, handler);
                        }
                    });
                }
                break;
            case PROTO:
                invokeHandler(event, subscriber, handler);
                break;
            default:
                throw new RuntimeException("Unexpected HandleThread : " + handler.threadType);
        }

    }

    private void invokeHandler(Object event, Object subscriber, HandlerInfo handler) {

        // Lets non-public handlers run, for example the protected PushMessageQueue.onPushEvent.
        if (!handler.method.isAccessible()) {
            handler.method.setAccessible(true);
        }
        try {
            // IllegalAccessException and IllegalArgumentException are dropped silently, while an
            // exception thrown by the handler itself arrives wrapped in InvocationTargetException
            // and is logged. None of them propagates into the drain.
            handler.method.invoke(subscriber, event);
        } catch (IllegalAccessException ex) {
            // nothing
        } catch (IllegalArgumentException ex) {
            // nothing
        } catch (InvocationTargetException ex) {
            AppLog.warn(TAG, "Invoke Method : " + handler.method.getName() + " throws InvocationTargetException : ");
            AppLog.warn(TAG, ex);
        }
    }

    /**
     * Collects the single-parameter @Subscribe methods of the subscriber's class hierarchy, cached per class.
     */
    private List<HandlerInfo> findHandlerMethods(Object subscriber) {
        Class<?> subscriberClass = subscriber.getClass();
        List<HandlerInfo> handlers = handlersByType.get(subscriberClass);
        if (handlers == null) {
            handlers = new ArrayList<HandlerInfo>();
            Class<?> currentClass = subscriberClass;
            // Walks from the subscriber's class up through each superclass until getSuperclass
            // returns null, so inherited handlers are found.
            while (currentClass != null) {
                for (Method method : currentClass.getDeclaredMethods()) {
                    Subscribe annotateMethod = method.getAnnotation(Subscribe.class);
                    if (annotateMethod != null) {
                        Class<?>[] parameterTypes = method.getParameterTypes();

                        // A marked method with zero or several parameters is skipped. Because the
                        // result is cached, the error is logged only on the first scan of that
                        // class.
                        if (parameterTypes.length != 1) {
                            AppLog.error(TAG, "Register EventHandler Failed : " + subscriber.getClass().getName()
                                    + "\r\n Unexpected parameter count : " + parameterTypes.length);
                            continue;
                        }
                        handlers.add(new HandlerInfo(parameterTypes[0], method, annotateMethod.threadMode()));
                    }
                }
                currentClass = currentClass.getSuperclass();
            }
            // Empty lists are cached too, so classes without handlers are not rescanned.
            handlersByType.put(subscriberClass, handlers);
        }
        return handlers;
    }
}
