/*
 * Base class for modules that form a tree under one Platform kernel. extend adds a child and loads
 * it with this module's kernel. Loading sets kernel and parent, creates and extends any
 * @IM-annotated fields, then calls onLoad. onDumpInternal tears the tree down children-first and
 * then calls the module's own onDump.
 */
package com.valrotra.lib.modules;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AppLog;

/**
 * Module作为RGBVR LIB的可扩展功能模块的基类
 */
public abstract class Module {
	private final static String TAG = Module.class.getSimpleName();

	// Module所对应的运行内核
	protected Platform kernel;
	protected Module parentModule;
	protected Collection<Module> subModules;

	protected abstract void onLoad(Parameter p);

	protected abstract void onDump();

	public void extend(Module module) {
		extend(module, null);
	}

	/**
	 * Passes this module's kernel on, so it should be called only after this module has been
	 * loaded; duplicates are detected with equals and throw.
	 */
	public void extend(Module module, Parameter p) {
		if (subModules == null) {
			subModules = new ConcurrentLinkedQueue<Module>();
		}
		if (subModules.contains(module)) {
			throw new IllegalArgumentException("Extend a Module that has been already extended.");
		}

		subModules.add(module);
		module.onLoadInternal(kernel, this, p);
	}

	protected void loadAnnotationModules() {
		// getDeclaredFields covers only this class's own fields, not superclass fields; an
		// inaccessible field ends in IllegalAccessException, which is logged and then skipped.
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			IM ia = field.getAnnotation(IM.class);
			if (ia != null) {
				Class moduleClazz =
				        ia.value() == IM.EMPTY_MODULE.class ? field.getType() : ia.value();
				Module module;
				try {
					// newInstance needs an accessible no-argument constructor, otherwise one of
					// the logged exceptions below occurs.
					module = (Module) moduleClazz.newInstance();
					if (Modifier.isStatic(field.getModifiers())) {
						field.set(null, module); // 静态变量
					} else {
						field.set(this, module);
					}
					extend(module);
				} catch (InstantiationException e) {
					AppLog.info(TAG, "Create Module Instance Failed : InstantiationException");
					AppLog.debug(e);
				} catch (IllegalAccessException e) {
					AppLog.info(TAG, "Create Module Instance Failed : IllegalAccessException");
					AppLog.debug(e);
				}
			}
		}
	}

	protected void onLoadInternal(Platform kernel, Module parentModule, Parameter p) {
		this.kernel = kernel;
		this.parentModule = parentModule;
		// Annotated submodules are created before onLoad so that onLoad can use them.
		loadAnnotationModules();
		onLoad(p);
	}

	protected void onDumpInternal() {
		// Children are dumped before their parent, and the collection is dropped so that a later
		// extend starts with an empty one.
		if (subModules != null) {
			for (Module module : subModules) {
				module.onDumpInternal();
			}
			subModules.clear();
			subModules = null;
		}
		onDump();
	}
}
