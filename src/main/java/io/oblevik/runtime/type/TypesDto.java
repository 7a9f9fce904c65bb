/*
 * Bundles one instance of each value type used at runtime, with Lombok generating the getters, an
 * all-args constructor and a builder. IntegerType and BooleanType are not imported, so they
 * resolve to this package's classes rather than the engine's.
 */
package io.oblevik.runtime.type;

import io.oblevik.runtime.engine.types.date.DateType;
import io.oblevik.runtime.engine.types.date.LocalDateType;
import io.oblevik.runtime.engine.types.datetime.DatetimeType;
import io.oblevik.runtime.engine.types.datetime.LocalDateTimeType;
import io.oblevik.runtime.engine.types.number.NumberType;
import io.oblevik.runtime.engine.types.string.StringType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor
public class TypesDto {
    private final StringType stringType;
	private final NumberType numberType;
	private final IntegerType integerType;
	private final BooleanType booleanType;
	private final DateType dateType;
	private final DatetimeType datetimeType;
	private final LocalDateType localDateType;
	private final LocalDateTimeType localDateTimeType;
}
