/*
 * Producer that resolves a type only when invoked. invoke takes the TypeResolver from the logger's
 * tertiary field and copies typeArgs with the type constructor found through the key. It copies
 * again with the EventTask's enabled flag, then resolves the result against the stored TypeSite.
 * Nothing is cached, so each call repeats the lookup and resolution.
 */
package app.types;

import app.net.probe.Logger2;

import events.EventTask;

import functions.Producer;

import kernel.LogEvent;
import kernel.TypeSite;

import resolution.TypeResolver;

import typesystem.TypeConstructor;
import typesystem.TypeConstructorKey;

public final class LazyTypeSupplier implements Producer {
    public final Logger2 storage;
    public final TypeSite typeContext;
    public final TypeAttributes typeArgs;
    public final TypeConstructorKey annotations;
    public final EventTask attributes;

    public LazyTypeSupplier(Logger2 logger2, TypeSite typeSite, TypeAttributes typeAttributes, TypeConstructorKey typeConstructorKey, EventTask eventTask) {
        this.storage = logger2;
        this.typeContext = typeSite;
        this.typeArgs = typeAttributes;
        this.annotations = typeConstructorKey;
        this.attributes = eventTask;
    }

    @Override // functions.Producer
    public final Object invoke() {
        TypeResolver resolver = (TypeResolver) this.storage.tertiary;
        LogEvent logEvent = this.annotations.get();
        // When the key yields no LogEvent, a null type constructor is passed to the first copy.
        TypeConstructor m = logEvent != null ? logEvent.typeConstructor() : null;
        TypeAttributes typeAttributes = TypeAttributes.copyWith(this.typeArgs, null, false, null, m, 31);
        // The enabled flag is read at the moment of invocation, so a later change is seen by the
        // next call.
        return resolver.resolve(this.typeContext, TypeAttributes.copyWith(typeAttributes, null, this.attributes.isEnabled(), null, null, 59));
    }
}
