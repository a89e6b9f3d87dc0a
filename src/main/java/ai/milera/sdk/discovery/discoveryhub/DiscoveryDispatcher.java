/*
 * Adapter that implements four callback interfaces and forwards each callback, together with the
 * stored Function1 target, to a static helper chosen by kind. Each method switches on kind
 * separately and has its own default branch, so one kind value can select unrelated helpers
 * depending on which interface is called. For example, kind 1 reaches invokeStartConsumer through
 * accept but the default branch through apply.
 */
package ai.milera.sdk.discovery.discoveryhub;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;
import androidx.arch.core.util.Function;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PositionalDataSource;

import callbacks.Transformer;
import callbacks.ValueConsumer;

import functions.Function1;

import java.util.List;

public final class DiscoveryDispatcher implements Transformer, ValueConsumer, ActivityResultCallback, Function {
    // Selects which target call each callback performs.
    public final int kind;
    public final Function1 target;

    public DiscoveryDispatcher(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        // Only kind 1 gets the start consumer; every other kind, including the mapper and
        // activity-result kinds, uses the discovery consumer.
        switch (kind) {
            case 1:
                BonjourDiscovery.invokeStartConsumer(target, value);
                break;
            default:
                BonjourDiscovery.invokeDiscoveryConsumer(target, value);
                break;
        }
    }

    @Override
    public Object apply(Object value) {
        // Kinds 0, 2 and 6 pass the value through unchanged. Every other kind, the default
        // included, casts it to List, so a non-list value throws ClassCastException.
        switch (kind) {
            case 0:
                return BonjourDiscovery.invokeStartMapper(target, value);
            case 2:
                return BonjourDiscovery.invokeDiscoveryMapper(target, value);
            case 6:
                return DataSource.a(target, value);
            case 7:
                return DataSource.b(target, (List) value);
            case 8:
                return DataSource.Factory.a(target, (List) value);
            case 9:
                return DataSource.Factory.c(target, (List) value);
            case 10:
                return ItemKeyedDataSource.c(target, (List) value);
            case 11:
                return ItemKeyedDataSource.d(target, (List) value);
            case 12:
                return PageKeyedDataSource.d(target, (List) value);
            case 13:
                return PageKeyedDataSource.c(target, (List) value);
            case 14:
                return PositionalDataSource.c(target, (List) value);
            // Reached by 15 and by any kind with no case here, such as 1, 3, 4 or 5.
            default:
                return PositionalDataSource.e(target, (List) value);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Kind 4 selects one helper; all other kinds, including the mapper kinds, use the other.
        switch (kind) {
            case 4:
                ActivityResultCallerKt.a(target, result);
                break;
            default:
                ActivityResultCallerKt.b(target, result);
                break;
        }
    }
}
