package io.oblevik.runtime.model;

/**
 * Reference pointing to some property.
 */
public class ReferenceDto {
	public String getPath() {
		return path;
	}

	public int getCollectionId() {
		return collectionId;
	}

	public String getParentCollectionCode() {
		return parentCollectionCode;
	}

	//path to the property for which the reference is defined
	private final String path;
	//id of the collection pointed by the reference
	private final int collectionId;
	//code of the type to which this reference belongs
	private final String parentCollectionCode;

	/**
	 * Every field is final and set only here, so an instance never changes after construction.
	 */
	public ReferenceDto(final String path, final int collectionId, final String parentCollectionCode) {
		this.path = path;
		this.collectionId = collectionId;
		this.parentCollectionCode = parentCollectionCode;
	}
}
