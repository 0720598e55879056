/*
 * Declares RenlaVanTablet, a public class with no members.
 */
package IxvoVo.src;

public class RenlaVanTablet 
{

}
