/*
 * Builds each logic by reflection the first time it is asked for and caches one per interface
 * name. Every logic, including ones created later, gets the Handlers registered through this
 * builder. Concurrent collections let several threads use it.
 */
package elearning.qsxt.common.framwork.logic;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logic工厂：接口 pkg.IXxx 的实现为同包的 pkg.Xxx(Context)，每个接口只建一个实例
 */
public class BaseLogicBuilder implements ILogicBuilder {

    private static BaseLogicBuilder instance;

    private final Context mContext;

    private final Map<String, ILogic> mLogicCache = new ConcurrentHashMap<String, ILogic>();

    /** Handlers registered with all logics, also given to logics created later */
    private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

    protected BaseLogicBuilder(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BaseLogicBuilder getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new BaseLogicBuilder(context);
        }
        return instance;
    }

    @Override
    public ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        String name = interfaceClass.getName();
        ILogic logic = mLogicCache.get(name);
        if (logic == null) {
            int dot = name.lastIndexOf('.');
            // Drops the one character after the last dot, so "pkg.IQuizLogic" becomes
            // "pkg.QuizLogic".
            String implName = name.substring(0, dot + 1) + name.substring(dot + 2);
            try {
                // Needs a public constructor taking a Context; any failure returns null and caches
                // nothing, so a later call tries again.
                logic = (ILogic) Class.forName(implName).getConstructor(Context.class).newInstance(mContext);
            } catch (Exception e) {
                // Unknown interface, or an implementation of the other ILogic generation.
                return null;
            }
            for (Handler handler : mHandlers) {
                logic.addHandler(handler);
            }
            // If another thread cached a logic for this name first, that one is returned and this
            // new instance is discarded.
            ILogic existing = ((ConcurrentHashMap<String, ILogic>) mLogicCache).putIfAbsent(name, logic);
            if (existing != null) {
                return existing;
            }
        }
        return logic;
    }

    @Override
    public void addHandlerToAllLogics(Handler handler) {
        // The list skips duplicates, but every cached logic is still asked to add the handler.
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
        for (ILogic logic : mLogicCache.values()) {
            logic.addHandler(handler);
        }
    }

    @Override
    public void removeHandlerToAllLogics(Handler handler) {
        mHandlers.remove(handler);
        for (ILogic logic : mLogicCache.values()) {
            logic.removeHandler(handler);
        }
    }
}
