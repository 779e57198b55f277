/*
 * Adds no members of its own and only inherits from Checks.
 */
package app.params;

import app.common.Checks;

public class BaseParams extends Checks {
}
