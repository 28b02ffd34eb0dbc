// Test token for the local node (ganache): an ERC-20 with the given zeros, minted to one holder.
// SPDX-License-Identifier: MIT
pragma solidity ^0.8.20;

import "@openzeppelin/contracts/token/ERC20/ERC20.sol";

contract TestToken is ERC20 {
    uint8 private immutable _zeros;

    constructor(uint8 zeros, address holder, uint256 amount) ERC20("Test", "TST") {
        _zeros = zeros;
        _mint(holder, amount);
    }

    function decimals() public view override returns (uint8) {
        return _zeros;
    }
}
