/*
 * ArrayList of TypeArgument that also serves as a ProjectionList. The lookup and remove overrides
 * check the argument's type first, so an object that is not a TypeArgument gives false or -1
 * without reaching the list search. A TypeArgument is passed on to the ArrayList method unchanged.
 */
package app.typesystem;

import java.util.ArrayList;

import types.TypeArgument;

public final class ProjectionArrayList extends ArrayList<TypeArgument> implements ProjectionList {
    public ProjectionArrayList(int initialCapacity){
        super(initialCapacity);
    }

    @Override
    public boolean contains(Object o){
        if (!(o instanceof TypeArgument)) {
            return false;
        } else {
            return super.contains((TypeArgument)o);
        }
    }

    @Override
    public int indexOf(Object o){
        if (!(o instanceof TypeArgument)) {
            return -1;
        } else {
            return super.indexOf((TypeArgument)o);
        }
    }

    @Override
    public int lastIndexOf(Object o){
        if (!(o instanceof TypeArgument)) {
            return -1;
        } else {
            return super.lastIndexOf((TypeArgument)o);
        }
    }

    @Override
    public boolean remove(Object o){
        if (!(o instanceof TypeArgument)) {
            return false;
        } else {
            return super.remove((TypeArgument)o);
        }
    }

}
