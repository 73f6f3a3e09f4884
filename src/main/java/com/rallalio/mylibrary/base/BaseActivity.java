/*
 * Base for activities with view binding. onCreate finds the binding class from the subclass's type
 * argument and calls its static inflate(LayoutInflater) by reflection. It then sets the root as
 * the content view and calls initData, so binding is ready inside initData.
 */
package com.rallalio.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = (VB) bindingClass(getClass(), BaseActivity.class)
                    .getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        setContentView(binding.getRoot());
        initData();
    }

    protected abstract void initData();

    /**
     * The type argument given to base by the subclass chain of cls, e.g. the VB of BaseActivity<VB>.
     */
    static Class<?> bindingClass(Class<?> cls, Class<?> base) {
        for (Class<?> c = cls; ; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            // Walks up from the runtime class until a superclass is declared as base<...>. For
            // LoginActivity extends BaseActivity<ActivityLoginBinding>, the first step returns
            // ActivityLoginBinding. The argument must be a concrete class for the cast to succeed.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
    }
}
