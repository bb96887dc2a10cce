/*
 * Lists the four attributes the profile page can edit, each mapped by ProfileViewModel to one
 * stored value.
 */
package unnamed

/** The profile attributes [ProfileAttrChooseDialog] offers a choice for. */
enum class ProfileAttrType {
    Gender,
    Education,
    Age,
    Profession,
}
