/*
 * Wraps a string list in ListOfPermissions, encoded by ResponseSerializer at index 19.
 */
package app.json.decode

import com.renratro.titan.permissions.ListOfPermissions

object ListOfPermissionsFactory : (List<String>) -> ListOfPermissions {
    override fun invoke(list: List<String>): ListOfPermissions {
        return ListOfPermissions(list)
    }
}
