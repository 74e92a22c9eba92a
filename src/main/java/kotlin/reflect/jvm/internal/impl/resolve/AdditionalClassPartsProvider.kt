/*
 * An extension point for adding supertypes and member functions to a class descriptor beyond the
 * ones it declares. The annotation names the nested Default object as the implementation, and
 * Default adds nothing. Implementations contribute functions by adding them to a collection the
 * caller passes in, and contribute supertypes by returning them.
 */
package kotlin.reflect.jvm.internal.impl.resolve

import kotlin.reflect.jvm.internal.impl.container.DefaultImplementation
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

@DefaultImplementation(impl = AdditionalClassPartsProvider.Default::class)
interface AdditionalClassPartsProvider {
    fun generateAdditionalMethods(
            thisDescriptor: ClassDescriptor,
            result: MutableCollection<SimpleFunctionDescriptor>,
            name: Name,
            location: LookupLocation,
            fromSupertypes: Collection<SimpleFunctionDescriptor>
    )

    fun getAdditionalSupertypes(
            thisDescriptor: ClassDescriptor,
            existingSupertypes: List<KotlinType>
    ): List<KotlinType>

    /**
     * Does nothing: it contributes no supertypes and no functions for any class or name.
     */
    object Default : AdditionalClassPartsProvider {
        override fun getAdditionalSupertypes(
                thisDescriptor: ClassDescriptor,
                existingSupertypes: List<KotlinType>
        ): List<KotlinType> =
                emptyList()

        // The body is empty, so the caller's result collection is left exactly as it was passed
        // in.
        override fun generateAdditionalMethods(
                thisDescriptor: ClassDescriptor,
                result: MutableCollection<SimpleFunctionDescriptor>,
                name: Name,
                location: LookupLocation,
                fromSupertypes: Collection<SimpleFunctionDescriptor>
        ) {
        }
    }
}
