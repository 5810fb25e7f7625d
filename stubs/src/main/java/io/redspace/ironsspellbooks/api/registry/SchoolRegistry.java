// Stand-in for the spell library's SchoolRegistry: the fire and nature schools.
package io.redspace.ironsspellbooks.api.registry;

import java.util.List;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.resources.ResourceLocation;

public class SchoolRegistry {
    public static final ResourceLocation FIRE_RESOURCE = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "fire");
    public static final ResourceLocation NATURE_RESOURCE = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "nature");

    private static final List<SchoolType> SCHOOLS = List.of(new SchoolType(FIRE_RESOURCE), new SchoolType(NATURE_RESOURCE));

    /** The school with this id, or null for none. */
    public static SchoolType getSchool(ResourceLocation id) {
        return SCHOOLS.stream().filter(school -> school.getId().equals(id)).findFirst().orElse(null);
    }
}
