// Stand-in for the Essentials plug-in's API (ru.bestrax): its users, fresh with each server.
package ru.bestrax.essentials.api;

import lombok.Getter;
import lombok.Setter;

public final class EssentialsApi {

    @Getter
    @Setter
    private static UserManager userManager;

    private EssentialsApi() {
    }

}
